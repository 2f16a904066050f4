/*
 * Canvas-ratio picker: it builds a horizontal strip of ratio tiles (a default tile plus 16:9,
 * 9:16, 6:7, 1:1 and 3:4), highlights the tile that matches the current project resolution, and
 * applies a chosen tile to the resolution, the preview container and the clip's MediaData.
 * onViewCreated fixes the call order: dp sizes first, then createScaleBeans, initScaleView and
 * refreshSelection, because each step reads what the one before it filled in. applyScale does the
 * full change, and setCurItem only updates the highlight and the split-edit view's ratio. One
 * instance is held statically through getInstance and dropped in onDestroy.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.VideoSplitEditFL;
import com.qihoo.qme_glue.view.QhDisplayMode;

import java.util.ArrayList;
import java.util.List;

public class ResScaleFragment extends Fragment implements KeyEventHandler {
    /**
     * Static, so it outlives fragment instances; applyScale sets it and refreshSelection reads it.
     * While it is true, the default tile is shown as selected and no other tile is.
     */
    public static boolean isDefaultSelected = true;
    /**
     * Bound to the looper of the creating thread; the scroll runnables are posted here so they run
     * after the current message has updated the tiles.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Order matters: index 0 is always the default tile, which refreshSelection skips in its loop.
     */
    private List<ScaleBean> scaleBeans = new ArrayList<>();
    private String defaultLabel = AssetUtils.getString(R.string.selectResScale_default);
    /**
     * The first bean. applyScale compares it by reference to decide isDefaultSelected.
     */
    private ScaleBean defaultScale = null;
    /**
     * Currently selected tile. It is null until something is selected and again after
     * clearSelection, so the next pick of any tile is not skipped as a repeat.
     */
    ScaleBean curScale;
    /**
     * Pixel sizes converted from dp in onViewCreated. createScaleBeans also uses them as tile box
     * sizes (itemHeight 80dp, sideSpacing 45dp, bottomMargin 68dp, portraitWidth 60dp), so it must
     * run after that conversion.
     */
    private int itemHeight;
    private int bottomMargin;
    private int itemMargin;
    private int sideSpacing;
    private int portraitWidth;
    private int iconPadding;
    private int strokeWidth;
    private int startMargin;
    private Drawable normalVideoIcon;
    private Drawable tiktokIcon;
    private Drawable wechatIcon;
    private Drawable youtubeIcon;
    private Drawable portraitIcon;
    private Drawable squareIcon;
    /**
     * True only when the last getInstance call created the instance, false when it returned an
     * existing one.
     */
    public boolean isNew = false;
    private static ResScaleFragment instance;
    /**
     * Only ever cleared in the shown code: by onDestroy and by onEditBackCreateOk.
     */
    public static ResScaleFragment pendingInstance;
    private ConstraintLayout.LayoutParams containerParams;
    private ConstraintLayout container;
    private ImageView imageView;
    private RelativeLayout bottomLayout;
    private Context context;

    private MediaData mediaData;
    private VideoSplitEditFL splitView;

    /**
     * Lazily creates the shared instance; callers can check isNew to tell a fresh fragment from a
     * reused one.
     */
    public static ResScaleFragment getInstance() {
        if (instance == null) {
            instance = new ResScaleFragment();
            instance.isNew = true;
        } else {
            instance.isNew = false;
        }
        return instance;
    }

    HorizontalScrollView scrollView;

    /**
     * One ratio tile. outerWidth/outerHeight size the inflated item, innerWidth/innerHeight size
     * the framed outView, and width/height are the output resolution in pixels that the tile
     * applies. index is the tile's position in the strip.
     */
    class ScaleBean {
        int index;
        int outerWidth;
        int outerHeight;
        int innerWidth;
        int innerHeight;
        String label;

        public int width;
        public int height;

        FrameLayout outView;
        TextView labelView;
        Drawable unselectedBg;
        Drawable selectedBg;

    }

    /**
     * 0 means unset. createScaleBeans then falls back to 720 x 720 for the default tile.
     */
    public static int defaultWidth, defaultHeight;

    /**
     * Builds the six beans in strip order. Box sizes only draw the shape of each ratio, while
     * width/height carry the resolution to apply.
     */
    private void createScaleBeans() {
        ScaleBean hScaleBean = new ScaleBean();
        int wid = defaultWidth;
        int hig = defaultHeight;
        // If either dimension is 0, both become 720, giving a square 720 x 720 default.
        if (wid == 0 || hig == 0) {
            wid = 720;
            hig = 720;
        }
        hScaleBean.width = wid;
        hScaleBean.height = hig;
        hScaleBean.label = defaultLabel;
        hScaleBean.outerWidth = itemHeight;
        hScaleBean.outerHeight = itemHeight;
        hScaleBean.innerWidth = itemHeight;
        hScaleBean.innerHeight = itemHeight;
        defaultScale = hScaleBean;
        scaleBeans.add(hScaleBean);

        hScaleBean = new ScaleBean();
        hScaleBean.label = "16:9";
        hScaleBean.outerWidth = itemHeight;
        hScaleBean.outerHeight = itemHeight;
        hScaleBean.innerWidth = itemHeight;
        // Landscape shape: an 80dp-wide box that is 45dp high.
        hScaleBean.innerHeight = sideSpacing;
        hScaleBean.width = 1280;
        hScaleBean.height = 720;
        scaleBeans.add(hScaleBean);

        hScaleBean = new ScaleBean();
        hScaleBean.label = "9:16";
        // Portrait shape: 45dp wide by 80dp high, the mirror of the 16:9 tile.
        hScaleBean.outerWidth = sideSpacing;
        hScaleBean.outerHeight = itemHeight;
        hScaleBean.innerWidth = sideSpacing;
        hScaleBean.innerHeight = itemHeight;
        hScaleBean.width = 720;
        hScaleBean.height = 1280;
        scaleBeans.add(hScaleBean);

        hScaleBean = new ScaleBean();
        hScaleBean.label = "6:7";
        // bottomMargin (68dp) doubles as the width here: 68 x 80 is about 0.85, close to 6/7 ≈
        // 0.857.
        hScaleBean.outerWidth = bottomMargin;
        hScaleBean.outerHeight = itemHeight;
        hScaleBean.innerWidth = bottomMargin;
        hScaleBean.innerHeight = itemHeight;
        hScaleBean.width = 720;
        hScaleBean.height = 840;
        scaleBeans.add(hScaleBean);

        hScaleBean = new ScaleBean();
        hScaleBean.label = "1:1";
        hScaleBean.outerWidth = itemHeight;
        hScaleBean.outerHeight = itemHeight;
        hScaleBean.innerWidth = itemHeight;
        hScaleBean.innerHeight = itemHeight;
        hScaleBean.width = 720;
        hScaleBean.height = 720;
        scaleBeans.add(hScaleBean);

        hScaleBean = new ScaleBean();
        hScaleBean.label = "3:4";
        // 60 x 80 gives exactly the 3:4 shape.
        hScaleBean.outerWidth = portraitWidth;
        hScaleBean.outerHeight = itemHeight;
        hScaleBean.innerWidth = portraitWidth;
        hScaleBean.innerHeight = itemHeight;
        hScaleBean.width = 720;
        hScaleBean.height = 960;
        scaleBeans.add(hScaleBean);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping both static references means the next getInstance builds a fresh fragment
        // instead of returning this destroyed one.
        instance = null;
        pendingInstance = null;
        try {
            EditFragment.removeOnKeyDownListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key-down without acting on it.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Returns true for every key-up without acting on it.
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ratio_frament, container, false);
        return contentView;
    }

    /**
     * Reads the project resolution from VideoSettingController and highlights the matching tile.
     * It changes only backgrounds and label alpha, not outView alpha.
     */
    public void refreshSelection() {
        ScaleBean sele = null;
        int selectedWidth = VideoSettingController.getInstance().getResolutionWidth();
        int selectedHeight = VideoSettingController.getInstance().getResolutionHeight();
        boolean hasSelect = false;
        // Starting at 1 skips the default tile, which is handled by isDefaultSelected above.
        int startFind = 1;
        if (isDefaultSelected) {
            hasSelect = true;
            curScale = defaultScale;
            defaultScale.outView.setBackground(defaultScale.selectedBg);
            defaultScale.labelView.setAlpha(1f);
        }

        // 默认项已选中时，其余项都不选中
        for (int index = startFind; index < scaleBeans.size(); index++) {
            sele = scaleBeans.get(index);
            // hasSelect is never set inside the loop, so when the default is not selected every
            // tile with an equal size is highlighted. Example: 720 x 1280 highlights 9:16 and dims
            // the rest. If no tile matches, curScale keeps its earlier value.
            if (selectedWidth == sele.width && selectedHeight == sele.height && !hasSelect) {
                curScale = sele;
                sele.outView.setBackground(sele.selectedBg);
                sele.labelView.setAlpha(1f);
            } else {
                sele.outView.setBackground(sele.unselectedBg);
                sele.labelView.setAlpha(0.5f);
            }
        }
        // The strip scroll is deferred so it runs after the highlights above are applied.
        handler.post(new ScrollToEndRunnable(this));
    }

    /**
     * Only picks which analytics event onViewCreated logs; set it through setPhoto before the view
     * is created.
     */
    boolean isPhoto;

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    /**
     * Supplies the split-edit layout in setCurItem, so setMediaData must have run before
     * setCurItem is called.
     */
    EditVideoScaleFragment mediaCallback;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        // All sizes must be known before createScaleBeans and initScaleView read them below.
        itemHeight = Tools.dp2px(context, 80);
        bottomMargin = Tools.dp2px(context, 68);
        itemMargin = Tools.dp2px(context, 12);
        sideSpacing = Tools.dp2px(context, 45);
        portraitWidth = Tools.dp2px(context, 60);
        iconPadding = Tools.dp2px(context, 8);
        strokeWidth = Tools.dp2px(context, 2);
        startMargin = Tools.dp2px(context, 10);


        normalVideoIcon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_icons_artboard_normal_video);
        tiktokIcon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_icons_artboard_tiktok);
        wechatIcon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_icons_artboard_wechat_video);
        youtubeIcon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_icons_artboard_youtube);
        // This is the same Drawable object as tiktokIcon, so setBounds on either one affects both.
        portraitIcon = tiktokIcon;
        squareIcon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_icons_artboard_ins);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//主要防点穿
            }
        });
        container = view.findViewById(R.id.imgae_edit);
        containerParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        imageView = view.findViewById(R.id.image);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        container.setBackgroundColor(0x22000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Order matters: initScaleView fills in the outView and labelView that refreshSelection
        // then styles.
        createScaleBeans();
        initScaleView(bottomLayout);
        refreshSelection();

        if (isPhoto) {
            EventLogger.logEvent(getContext(), "ve_photo_canvas_show");
        } else {
            EventLogger.logEvent(getContext(), "ve_video_canvas_show");
        }

    }

    /**
     * 清理比例效果
     */
    public void clearSelection() {
        curScale = null;
        for (ScaleBean sele : scaleBeans) {
            sele.outView.setBackground(sele.unselectedBg);
            sele.outView.setAlpha(0.5f);
            sele.labelView.setAlpha(0.5f);
        }
        container.requestLayout();
    }

    /**
     * Changes only the highlight and the split-edit preview ratio. It leaves the resolution,
     * MediaData and isDefaultSelected untouched, and returns early when the tile is already
     * current.
     */
    final void setCurItem(ScaleBean hScaleBean) {
        if (hScaleBean == curScale) {
            return;
        }
        curScale = hScaleBean;
        // Scrolling toward the chosen tile is posted so it runs after this method has updated the
        // tiles.
        handler.post(new MarkScrollRunnableAlt(this, hScaleBean));

        for (ScaleBean cur : scaleBeans) {
            if (cur == hScaleBean) {
                cur.outView.setBackground(cur.selectedBg);
                cur.outView.setAlpha(1f);
                cur.labelView.setAlpha(1f);
            } else {
                cur.outView.setBackground(cur.unselectedBg);
                cur.outView.setAlpha(0.5f);
                cur.labelView.setAlpha(0.5f);
            }
        }
        curScale = hScaleBean;
        container.requestLayout();
        splitView = mediaCallback.getSplitEditLayout();
        // The float cast avoids integer division. Example: 16:9 gives 1280f/720 ≈ 1.778, while
        // 720/1280 in int would be 0.
        splitView.applyRatio((float) curScale.width / curScale.height);

        Logger2.i("wjw02", "200426r-RatioFragment-setCurItem-curScaleBean.width->" + curScale.width + "-curScaleBean.height->" + curScale.height);
    }

    /**
     * Must be called before applyScale or setCurItem, since both use these values.
     */
    public void setMediaData(MediaData mediaData, EditVideoScaleFragment mediaCallback) {
        this.mediaData = mediaData;
        this.mediaCallback = mediaCallback;
    }

    /**
     * Builds a bottom-centred HorizontalScrollView, itemHeight tall and bottomMargin above the
     * bottom edge, that holds a LinearLayout with one inflated item per bean.
     */
    private void initScaleView(ViewGroup scaleView) {
        scrollView = new HorizontalScrollView(scaleView.getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams rpl = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        rpl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rpl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rpl.bottomMargin = bottomMargin;
        scrollView.setLayoutParams(rpl);

        LinearLayout linearLayout = new LinearLayout(scaleView.getContext());
        scrollView.addView(linearLayout);
        scaleView.addView(scrollView);
        // getLayoutParams is only non-null here because addView has just given the LinearLayout
        // default params from the scroll view.
        linearLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        for (int index = 0; index < scaleBeans.size(); index++) {
            ScaleBean hScaleBean = scaleBeans.get(index);
            View v = View.inflate(scaleView.getContext(), R.layout.item_split_scale, null);
            hScaleBean.index = index;
            linearLayout.addView(v);
            hScaleBean.outView = v.findViewById(R.id.type_out);
            hScaleBean.labelView = v.findViewById(R.id.type);
            // The item was inflated with a null root, so its params come from
            // linearLayout.addView, which is why the cast to LinearLayout.LayoutParams holds.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams.width = hScaleBean.outerWidth;
            layoutParams.height = hScaleBean.outerHeight;
            layoutParams.setMarginStart(startMargin);
            // Only the last tile gets an end margin (12dp), so the strip does not end flush
            // against the edge.
            if (index == scaleBeans.size() - 1) {
                layoutParams.setMarginEnd(itemMargin);
            }

            Logger2.i("wjw02", "SelectResScaleFragment-initScaleView-onClick-hScaleBean.w_out->" + hScaleBean.outerWidth);
            hScaleBean.outView.getLayoutParams().width = hScaleBean.innerWidth;
            hScaleBean.outView.getLayoutParams().height = hScaleBean.innerHeight;
            hScaleBean.labelView.setText(hScaleBean.label);
            hScaleBean.labelView.setTextColor(0xFFFFFFFF);
            hScaleBean.labelView.setAlpha(0.5f);
            hScaleBean.unselectedBg = getActivity().getDrawable(R.drawable.shape_pixel_bg_item_unselected);
            hScaleBean.selectedBg = getActivity().getDrawable(R.drawable.shape_pixel_bg_item_selected);
            hScaleBean.outView.setBackground(hScaleBean.unselectedBg);
            // Icons are chosen by label text and differ between overseas and domestic builds. Each
            // icon gets 12dp-square bounds first, because setCompoundDrawables draws with the
            // bounds already set. 16:9 puts its icon to the left of the label, the others on top.
            if (MediaApplication.isOverSea()) {
                if (hScaleBean.label.equals("1:1")) {
                    squareIcon.setBounds(0, 0, itemMargin, itemMargin);
                    hScaleBean.labelView.setCompoundDrawablePadding(iconPadding);
                    hScaleBean.labelView.setCompoundDrawables(null, squareIcon, null, null);
                } else if (hScaleBean.label.equals("16:9")) {
                    youtubeIcon.setBounds(0, 0, itemMargin, itemMargin);
                    hScaleBean.labelView.setCompoundDrawablePadding(iconPadding);
                    hScaleBean.labelView.setCompoundDrawables(youtubeIcon, null, null, null);
                } else if (hScaleBean.label.equals("9:16")) {
                    portraitIcon.setBounds(0, 0, itemMargin, itemMargin);
                    hScaleBean.labelView.setCompoundDrawablePadding(iconPadding);
                    hScaleBean.labelView.setCompoundDrawables(null, portraitIcon, null, null);
                }
            } else {
                if (hScaleBean.label.equals("6:7")) {
                    wechatIcon.setBounds(0, 0, itemMargin, itemMargin);
                    hScaleBean.labelView.setCompoundDrawablePadding(iconPadding);
                    hScaleBean.labelView.setCompoundDrawables(null, wechatIcon, null, null);
                } else if (hScaleBean.label.equals("16:9")) {
                    normalVideoIcon.setBounds(0, 0, itemMargin, itemMargin);
                    hScaleBean.labelView.setCompoundDrawablePadding(iconPadding);
                    hScaleBean.labelView.setCompoundDrawables(normalVideoIcon, null, null, null);
                } else if (hScaleBean.label.equals("9:16")) {
                    tiktokIcon.setBounds(0, 0, itemMargin, itemMargin);
                    hScaleBean.labelView.setCompoundDrawablePadding(iconPadding);
                    hScaleBean.labelView.setCompoundDrawables(null, tiktokIcon, null, null);
                }
            }

            // Each tile's bean is stored as the tag of the item, the outView and the label, so the
            // bean can be read back from whichever view is clicked.
            hScaleBean.labelView.setTag(hScaleBean);
            hScaleBean.outView.setTag(hScaleBean);
            v.setTag(hScaleBean);
            hScaleBean.outView.setOnClickListener(new ScaleViewClickListener(this));
        }
    }


    /**
     * 应用所选比例
     */
    void applyScale(ScaleBean hScaleBean) {
        if (hScaleBean == curScale) {
            return;
        }
        curScale = hScaleBean;
        // Reference comparison: only the bean created first counts as the default, even if another
        // tile has the same size.
        if (defaultScale == curScale) {
            isDefaultSelected = true;
        } else {
            isDefaultSelected = false;
        }
        handler.post(new MarkScrollRunnable(this, hScaleBean));

        for (ScaleBean cur : scaleBeans) {
            if (cur == hScaleBean) {
                cur.outView.setBackground(cur.selectedBg);
                cur.outView.setAlpha(1f);
                cur.labelView.setAlpha(1f);
            } else {
                cur.outView.setBackground(cur.unselectedBg);
                cur.outView.setAlpha(0.5f);
                cur.labelView.setAlpha(0.5f);
            }
        }
        curScale = hScaleBean;
        // ConstraintLayout reads the tile's resolution as a W:H ratio such as "1280:720".
        containerParams.dimensionRatio = hScaleBean.width + ":" + hScaleBean.height;
        container.requestLayout();

        Logger2.i("wjw02", "200426r-RatioFragment-setCurItem-curScaleBean.width->" + curScale.width + "-curScaleBean.height->" + curScale.height);

        VideoSettingController.getInstance().setResolution(curScale.width, curScale.height);
        // The fields are filled as the names stand: heightRatio gets the width, scaleRatio gets
        // the height, and widthRatio gets their quotient.
        AlbumSelectUtils.heightRatio = VideoSettingController.getInstance().getResolutionWidth();
        AlbumSelectUtils.scaleRatio = VideoSettingController.getInstance().getResolutionHeight();
        AlbumSelectUtils.widthRatio = AlbumSelectUtils.heightRatio / AlbumSelectUtils.scaleRatio;

        // -1 is set before the rotation check, so that state is what remains when no quarter turn
        // applies.
        mediaData.height_to_HuaFu = -1;
        mediaData.width_to_HuaFu = -1;
        // 1 for quarter turns, 0 otherwise. Examples: mAngle 90 gives (90+360)/90 = 5, and 5 % 2 =
        // 1; -90 gives 270/90 = 3, so 1; 180 gives 540/90 = 6, so 0.
        int clockwise_rotate = ((int) mediaData.mAngle % 360 + 360) / 90 % 2;
        float scale = 1f;
        if (clockwise_rotate == 1) {
            mediaData.setWH_TO_HuaFu(AlbumSelectUtils.heightRatio, AlbumSelectUtils.scaleRatio);
            int r = mediaData.getDirect();
            // 根据旋转角度计算旋转后的大小
            float new_w = mediaData.frame_height;
            float new_h = mediaData.frame_width;

            if (r == 90 || r == 270) {
                new_w = mediaData.frame_width;
                new_h = mediaData.frame_height;
            }

            // Fit-inside scale: first match the width, then fall back to matching the height if
            // the scaled height would overflow. Example: with width_to_HuaFu 1280, height_to_HuaFu
            // 720 and a 1080 x 1920 frame, 1280/1080 ≈ 1.185 gives a height of 2275, which is over
            // 720, so the scale becomes 720/1920 = 0.375.
            scale = mediaData.width_to_HuaFu / new_w;

            // Written as a negation, so a NaN scale also takes the height branch.
            if (!(scale * new_h <= mediaData.height_to_HuaFu)) {
                scale = mediaData.height_to_HuaFu / new_h;
            }
            // Both are reset to -1 after the scale is taken.
            mediaData.height_to_HuaFu = -1;
            mediaData.width_to_HuaFu = -1;
        }

        // When there is no quarter turn, the scale stays 1.
        mediaData.scale_w = scale;
        mediaData.scale_h = scale;

        // Recentres the clip and clears its crop fields before the editor recomputes rotation and
        // scale in Fit mode.
        mediaData.centreY_Per = 0.5f;
        mediaData.centreX_Per = 0.5f;
        VideoSplitEditFL.resetClipFields(mediaData);
        mediaData.scale_type = QhDisplayMode.Fit;
        editor_context.getInstance().dealRotateScaleByClip(mediaData, true);
        PlayerLayoutControler player_controler = PlayerLayoutControler.getInstance();
        // The preview surface takes the new output size.
        player_controler.setSurfaceView(curScale.width, curScale.height);
        Logger2.i("wjw02", "200426r-RatioFragment-setCurItem-b\n" +
                "-mMediaData.transform_clip_left->" + mediaData.transform_clip_left + "\n" +
                "-mMediaData.transform_clip_top->" + mediaData.transform_clip_top + "\n" +
                "-mMediaData.transform_clip_right->" + mediaData.transform_clip_right + "\n" +
                "-mMediaData.transform_clip_bottom->" + mediaData.transform_clip_bottom + "\n" +
                "-mMediaData.transform_clip_center_x->" + mediaData.transform_clip_center_x + "\n" +
                "-mMediaData.transform_clip_center_y->" + mediaData.transform_clip_center_y + "\n" +
                "-mMediaData.clipPointLeftTop_x->" + mediaData.clipPointLeftTop_x + "\n" +
                "-mMediaData.clipPointLeftTop_y->" + mediaData.clipPointLeftTop_y + "\n" +
                "-mMediaData.clipPointRightTop_x->" + mediaData.clipPointRightTop_x + "\n" +
                "-mMediaData.clipPointRightTop_y->" + mediaData.clipPointRightTop_y + "\n" +
                "-mMediaData.clipPointRightBottom_x->" + mediaData.clipPointRightBottom_x + "\n" +
                "-mMediaData.clipPointRightBottom_y->" + mediaData.clipPointRightBottom_y + "\n" +
                "-mMediaData.clipPointLeftBottom_x->" + mediaData.clipPointLeftBottom_x + "\n" +
                "-mMediaData.clipPointLeftBottom_y->" + mediaData.clipPointLeftBottom_y + "\n" +
                "-mMediaData.clipWidth->" + mediaData.clipWidth + "\n" +
                "-mMediaData.clipHeight->" + mediaData.clipHeight + "\n" +
                "-mMediaData.transform_clip_width_origin->" + mediaData.transform_clip_width_origin + "\n" +
                "-mMediaData.transform_clip_height_origin->" + mediaData.transform_clip_height_origin +
                "-mMediaData.scale_w->" + mediaData.scale_w + "-mMediaData.scale_h->" + mediaData.scale_h);


        // 随分辨率调整背景图层
        try {
            // Walks two levels up the fragment chain; any exception here is printed so it does not
            // abort the ratio change.
            if (getParentFragment() != null && getParentFragment().getParentFragment() != null
                    && (getParentFragment().getParentFragment() instanceof EditFragment)) {
                ((EditFragment) getParentFragment().getParentFragment()).updateBackgroundByResolution();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEditBackCreateOk() {
        Logger2.i("wjw02", "190526s-SelectResScaleFragment-deal_EditBackCreateOk-01->");
        // Clears only the pending reference; instance stays until onDestroy.
        pendingInstance = null;
    }

}
