/*
 * Lets the user pick the output aspect ratio and resolution for the chosen media. show() adds or
 * re-shows the single shared fragment with the media list, and onViewCreated turns dp sizes into
 * pixels, draws a preview of the first item, builds the row of ratio options and preselects the
 * one matching the media's shape. selectScale highlights an option, reshapes the preview box and
 * enables confirm; dealSure then writes that option's width and height to VideoSettingController
 * and hands the media to the callback. dismiss() hides rather than removes the fragment, so the
 * next show() reuses its view, and onDestroy clears the static references.
 */
package com.media.editor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventHandler;
import com.media.editor.material.helper.EditTitleBarHolder;
import com.media.editor.material.subtitle.AbandonableAnimator;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qme_glue.QhMediaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectResScaleFragment extends Fragment implements KeyEventHandler {
    /**
     * Set by show(); when it is null or empty, onViewCreated dismisses at once, and item 0 drives
     * the preview and the default option.
     */
    private List<MediaBean> mediaList;
    ConstraintLayout editContainer;
    private ImageView previewImage;

    private Context context;
    /**
     * One ratio choice: a is its index in scaleOptions, b and c size the item view, d and e size
     * the framed view g, f is the label shown in text view h, i and j are g's plain and selected
     * backgrounds, and k and l are the output width and height in pixels.
     */
    class ScaleOption {
        int a;
        //单位px 按钮长
        int b;
        int c;
        //外圈
        int d;
        int e;

        String f;
        FrameLayout g;
        TextView h;
        Drawable i;
        Drawable j;

        public int k;
        public int l;

    }
    private Drawable tiktokIcon;
    private Drawable tiktokIconOn;

    private Drawable square1Icon;
    private Drawable square1IconOn;

    private Drawable wide16Icon;
    private Drawable wide16IconOn;

    /**
     * Filled by buildScaleOptions in a fixed order: source-shaped default, 16:9, 3:4, 1:1, 9:16;
     * show() clears it before a rebuild so the items are not doubled.
     */
    private List<ScaleOption> scaleOptions = new ArrayList<>();
    //单位px
    private int scaleRowHeight;
    private int scaleBottomMargin;
    private int iconSize;
    private int smallSize;
    private int largeSize;
    private int smallPadding;
    private int tinyPadding;
    private int itemLeftMargin;
    /**
     * Null until selectScale runs; dealSure reads its size and label.
     */
    private ScaleOption selectedOption;
    private ConstraintLayout.LayoutParams editLayoutParams;
    HorizontalScrollView scaleScrollView;

    public boolean freshlyCreated = false;
    private AlertDialogHelper.MediaSelectCallback mediaSelectCallback;
    RelativeLayout bottomLayout;
    RelativeLayout.LayoutParams bottomLayoutParams;
    TextView backView;
    private ConstraintLayout outContainer;

    View cutLine;
    int minHeight;
    int bottomContentHeight;
    View confirmButton;

    FragmentManager fragmentManager = null;
    /**
     * onDestroy nulls this, so the next getInstance call builds a fresh fragment.
     */
    private static SelectResScaleFragment instance = null;

    private Animation.AnimationListener dismissAnimationListener;
    private Animation.AnimationListener showAnimationListener;

    /**
     * dealSure sets this; dealEditBackCreateOk and onDestroy clear it.
     */
    public static SelectResScaleFragment currentFragment=null;

    /*单例模式*/
    public static SelectResScaleFragment getInstance() {
        if (instance == null) {
            instance = new SelectResScaleFragment();
            instance.freshlyCreated = true;
        } else {
            instance.freshlyCreated = false;
        }
        return instance;
    }
    private int containerId;

    /**
     * When true, dealSure skips the closing animation in dealEditBackCreateOk; set through
     * setFreeEdit.
     */
    private boolean freeEdit = false;
    /**
     * Preselects an option only when every non-null item has the same ratio. Items whose ratio
     * reads as 0 are passed over while no reference is set yet, but once one is set, a 0 or any
     * differing ratio counts as a mismatch and nothing is selected, so confirm stays disabled
     * until the user picks.
     */
    private void detectRatio() {
        float lastRatio = 0;
        for (MediaBean bean : mediaList) {
            if(bean == null)
                continue;
            if (lastRatio == 0) {
                lastRatio = getRatio(bean);
            } else {
                if (getRatio(bean) != lastRatio) {
                    lastRatio = 0;
                    break;
                }
            }
        }

        // Bands around the exact ratios 9/16 = 0.5625, 3/4 = 0.75, 1 and 16/9 ≈ 1.78. A uniform
        // set of 1080x1920 clips gives 0.5625 and selects 9:16; a ratio in a gap, such as 1.5,
        // falls to the default option.
        if (lastRatio != 0) {
            //识别到常用比例
            if (0.54 <= lastRatio && lastRatio <= 0.58) {
                selectRatioLabel("9:16");
            } else if (0.65 <= lastRatio && lastRatio <= 0.85) {
                selectRatioLabel("3:4");
            } else if (0.85 < lastRatio && lastRatio <= 1.15) {
                selectRatioLabel("1:1");
            } else if (1.7 <= lastRatio && lastRatio <= 1.85) {
                selectRatioLabel("16:9");
            } else {
                selectRatioLabel(defaultRatioLabel);
            }
        }

    }
    /**
     * Displayed width over height of one item. A positive display-aspect numerator wins outright;
     * otherwise the stored size is used, swapped for a 90 or 270 degree rotation, e.g. a 1920x1080
     * clip rotated 90 gives 1080/1920 = 0.5625. A zero width or height returns 0, which
     * detectRatio treats as unknown.
     */
    private float getRatio(MediaBean bean) {
        if (bean == null)
            return 0;

        QhMediaInfo info = new QhMediaInfo(bean.path);
        int width;
        int height;
        if (info.getDarNum() > 0) {
            return (float)info.getDarNum() / (float)info.getDarDen();
        }

        height = (int) info.getHeight();
        width = (int)info.getWidth();

        Logger2.i("wjw02","SelectResScaleFragment-getRatio-width->"+width+"-height->"+height+
                "-info.getDirect()->"+info.getDirect()+"-bean.direct->"+bean.direct+
                "-bean.direct_ori->"+bean.direct_ori);

        if (width == 0 || height == 0)
            return 0;
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            return (float)height / (float)width;
        } else {
            return (float)width / (float)height;
        }
    }
    /**
     * Label of the source-shaped first option, and detectRatio's fallback for shapes outside its
     * bands.
     */
    private String defaultRatioLabel = AssetUtils.getString(R.string.selectResScale_default);

    private void buildScaleOptions() {

        // The default option starts from the first item's displayed size, swapped when rotated 90
        // or 270, then is scaled so its shorter side is 720.
        ScaleOption hScaleBean = new ScaleOption();
        QhMediaInfo qhMediaInfo = new QhMediaInfo(mediaList.get(0).path);
        if(qhMediaInfo.getDirect() == 90 || qhMediaInfo.getDirect() == 270) {
            hScaleBean.k = qhMediaInfo.getHeight();
            hScaleBean.l = qhMediaInfo.getWidth();
        }else {
            hScaleBean.k = qhMediaInfo.getWidth();
            hScaleBean.l = qhMediaInfo.getHeight();
        }
        int _k;
        int _l;
        // The second else below pairs with this outer test, so a size of 0 on either side yields
        // 720x720 instead of a division by zero.
        if(hScaleBean.k != 0 && hScaleBean.l != 0)
        if(hScaleBean.k > hScaleBean.l){
            // For 1920x1080: 1920*720/1080 = 1280, already even. For 1001x700, integer division
            // gives 1029, which is trimmed to 1028.
            _k = hScaleBean.k*720/hScaleBean.l;
            if(_k%2 ==1)
                _k-=1;
            _l = 720;
        }else {
            _k = 720;
            _l = hScaleBean.l*720/hScaleBean.k;
            if(_l%2 ==1)
                _l-=1;
        }
        else {
            _k = 720;
            _l = 720;
        }
        hScaleBean.k = _k;
        hScaleBean.l = _l;
        hScaleBean.f = defaultRatioLabel;
        // The default item and its frame are square, at the full row height.
        hScaleBean.b = scaleRowHeight;
        hScaleBean.c = scaleRowHeight;
        hScaleBean.d = scaleRowHeight;
        hScaleBean.e = scaleRowHeight;

        scaleOptions.add(hScaleBean);

        // The frames of the fixed options match their ratios: 16:9 is 80x45 dp, 3:4 is 60x80, 1:1
        // is 80x80 and 9:16 is 45x80, while k and l give each a 720-pixel short side.
        final ScaleOption res169 = new ScaleOption();
        res169.f = "16:9";
        res169.b = scaleRowHeight;
        res169.c = scaleRowHeight;
        res169.d = scaleRowHeight;
        res169.e = smallSize;
        res169.k = 1280;
        res169.l = 720;
        scaleOptions.add(res169);

        final ScaleOption res34 = new ScaleOption();
        res34.f = "3:4";
        res34.b = res34.d = largeSize;
        res34.c = res34.e = scaleRowHeight;
        res34.k = 720;
        res34.l = 960;
        scaleOptions.add(res34);

        final ScaleOption res11 = new ScaleOption();
        res11.f = "1:1";
        res11.b = res11.c = res11.d = res11.e = scaleRowHeight;
        res11.k = 720;
        res11.l = 720;
        scaleOptions.add(res11);

        final ScaleOption res916 = new ScaleOption();
        res916.f = "9:16";
        res916.b = smallSize;
        res916.c = scaleRowHeight;
        res916.d = smallSize;
        res916.e = scaleRowHeight;
        res916.k = 720;
        res916.l = 1280;
        scaleOptions.add(res916);

    }

    //保存视频尺寸设置
    final void dealSure() {
        // Applies the chosen option, so selectedOption must already be set by selectScale. It
        // publishes this fragment as currentFragment, stores the output size, passes the media
        // list to the callback and, unless freeEdit is set, starts the closing animation; when
        // isOverSea() is false it also reports the option label.
        Logger2.i("wjw02","190526s-SelectResScaleFragment-dealSure-mFreeEdit->"+freeEdit);

        currentFragment = this;
        minHeight = Tools.dp2px(context, 304);
        bottomContentHeight= context.getResources().getDimensionPixelSize(R.dimen.edit_bottom_content_height);

        VideoSettingController.getInstance().setResolution(selectedOption.k, selectedOption.l);

        if(mediaSelectCallback != null) {
            mediaSelectCallback.onSelected(mediaList);
        }
        if(!freeEdit)
            dealEditBackCreateOk();
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("label",selectedOption.f);
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(),"QME_build_video_radio",params);
        }
    }

    /**
     * Removes the fragment at once, without the custom animations, through the manager stored by
     * show().
     */
    public void dismissImmediately() {
        Logger2.i("wjw02","SelectResScaleFragment-dismiss_immediately-01->");

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (isAdded()) {
            ft.remove(SelectResScaleFragment.this);
            ft.commitAllowingStateLoss();
        }

    }

    public void setFreeEdit() {
        this.freeEdit = true;
    }

    /**
     * Hides the fragment with the exit animation instead of removing it, so it stays added and the
     * next show() takes its re-show branch. The listener is set before the commit so
     * onCreateAnimation can attach it to the exit animation.
     */
    public void dismiss() {
        Logger2.i("wjw02","SelectResScaleFragment-dismiss-01->");

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter,R.anim.dialog_edit_bottom_exit);
            dismissAnimationListener = new FragmentRemoveListener(SelectResScaleFragment.this);
            if (isAdded()) {
                ft.hide(SelectResScaleFragment.this);
                ft.commitAllowingStateLoss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only exit animations get the dismiss listener; if loading throws, null is returned and the
     * transition runs without a custom animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        Animation anim = null;
        try {

                anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (!enter && dismissAnimationListener != null) {
                anim.setAnimationListener(dismissAnimationListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return anim;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_scale_frament, container, false);
    }

    /**
     * Clears both static references so getInstance creates a new fragment, and unregisters the key
     * handler added in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        currentFragment = null;
        try {
            EditFragment.removeOnKeyDownListener(this);
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Each key-down and key-up event is reported as handled while this fragment is registered with
     * EditFragment.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * show() runs this again when a hidden fragment is shown anew. With no media, DismissTask is
     * posted rather than run, so it executes on a later turn of the handler's looper.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mediaList == null || mediaList.size() <= 0) {
            handler.post(new DismissTask(this));
            return;
        }
        context = view.getContext();

        scaleRowHeight = Tools.dp2px(context,80);
        scaleBottomMargin = Tools.dp2px(context,68);
        iconSize = Tools.dp2px(context,12);
        smallSize = Tools.dp2px(context,45);
        largeSize = Tools.dp2px(context,60);
        smallPadding = Tools.dp2px(context,8);
        tinyPadding = Tools.dp2px(context,2);
        itemLeftMargin = Tools.dp2px(context,10);

        tiktokIcon = Tools.getDrawable(view.getResources(),R.drawable.videoedit_ratio_tiktok);
        tiktokIconOn = Tools.getDrawable(view.getResources(),R.drawable.videoedit_ratio_tiktok_on);

        square1Icon = Tools.getDrawable(view.getResources(),R.drawable.videoedit_ratio_1_1);
        square1IconOn = Tools.getDrawable(view.getResources(),R.drawable.videoedit_ratio_1_1_on);

        wide16Icon = Tools.getDrawable(view.getResources(),R.drawable.videoedit_ratio_16_9);
        wide16IconOn = Tools.getDrawable(view.getResources(),R.drawable.videoedit_ratio_16_9_on);

        tiktokIcon = tiktokIconOn;
        square1Icon = square1IconOn;
        wide16Icon = wide16IconOn;

        view.setOnClickListener(new NoOpClickListener(this));

        backView = view.findViewById(R.id.back);


        outContainer = view.findViewById(R.id.imgae_out);

        editContainer = view.findViewById(R.id.imgae_edit);
        editLayoutParams = (ConstraintLayout.LayoutParams)editContainer.getLayoutParams();
        previewImage = view.findViewById(R.id.image);


        bottomLayout = view.findViewById(R.id.bottomLayout);
        bottomLayoutParams = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
        cutLine = view.findViewById(R.id.cutline);

        backView.setOnClickListener(new DialogConfirmListener(this));
        EditFragment.addOnKeyDownListener(this);//拦截返回键
        EditTitleBarHolder titleBarHolder = new EditTitleBarHolder(view);
        titleBarHolder.setTitle(AssetUtils.getString(R.string.selectResScale));
        titleBarHolder.getCancelButton().setVisibility(View.GONE);
        final View confirmButton = titleBarHolder.getConfirmButton();
        this.confirmButton = confirmButton;
        // Confirm starts dimmed and disabled; selectScale is the only code here that enables it.
        confirmButton.setAlpha(0.5f);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new DialogSureListener(this));

        editContainer.setBackgroundColor(0x22000000);


        if(mediaList!= null && mediaList.size()>0){
            MediaBean mediaBean = mediaList.get(0);
            Bitmap bitmap = null;
            // Type 1 is decoded as an image; any other type is read as a video frame.
            if(mediaBean.type == 1){
                bitmap = Tools.decodeBitmap(mediaBean.path);

                // Decodes only the bounds to get the file's stored size. When the media info
                // reports 90 or 270 degrees and its width equals that stored width, the bitmap is
                // rotated by that angle about its centre.
                BitmapFactory.Options optOrigin = new BitmapFactory.Options();
                optOrigin.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mediaBean.path, optOrigin );

                int width = optOrigin.outWidth;
                int height = optOrigin.outHeight;
                QhMediaInfo qhMediaInfo = new QhMediaInfo(mediaBean.path);
                if((qhMediaInfo.getDirect() == 90 || qhMediaInfo.getDirect() == 270)&&(qhMediaInfo.getWidth() == width)){
                    Matrix m = new Matrix();
                    int bp_w = bitmap.getWidth()/2;
                    int bp_h = bitmap.getHeight()/2;
                    int angle = qhMediaInfo.getDirect();
                    m.setRotate (angle, bp_w, bp_h);
                    bitmap = Bitmap.createBitmap (bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                }
            }else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(mediaBean.path);
                    // Takes the frame at time 0. The metadata width and height are the unrotated
                    // size, so when the frame has exactly that size and the rotation is 90 or 270,
                    // it is turned by that angle. A missing metadata value makes parseInt throw;
                    // the catch keeps whatever bitmap was already fetched.
                    long time = 0;
                    bitmap = retriever.getFrameAtTime(time * 1000);
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height= Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int direct = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    if((direct == 90 || direct == 270)&&(bitmap.getWidth() == width) && (bitmap.getHeight() ==height)){
                        Matrix m = new Matrix();
                        int bp_w = bitmap.getWidth()/2;
                        int bp_h = bitmap.getHeight()/2;
                        int angle = direct;
                        m.setRotate (angle, bp_w, bp_h);
                        bitmap = Bitmap.createBitmap (bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Released in finally so the retriever is freed whether or not reading
                    // succeeded.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // Can be null if reading the video failed.
            previewImage.setImageBitmap(bitmap);
        }
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Order matters: the sizes above feed buildScaleOptions, initScaleView then fills each
        // option's views, and detectRatio reaches selectScale, which needs those views,
        // editLayoutParams and confirmButton.
        buildScaleOptions();
        initScaleView(bottomLayout);

        detectRatio();

    }

    /**
     * Clears currentFragment, cancels any running animator and starts a new 0 to 1 animator
     * lasting animDuration, with the height-update and end listeners attached.
     */
    public void dealEditBackCreateOk() {
        Logger2.i("wjw02","190526s-SelectResScaleFragment-deal_EditBackCreateOk-01->");
        currentFragment = null;
        if(fadeAnimator != null)
            fadeAnimator.cancel();
        fadeAnimator = AbandonableAnimator.create(0f,1f);
        fadeAnimator.addUpdateListener(new HeightAnimatorUpdateListener(this));
        fadeAnimator.addListener(new AnimationEndListener(this,fadeAnimator));
        fadeAnimator.setDuration(animDuration);
        fadeAnimator.start();
    }
    long animDuration=240;
    /**
     * Holds the latest animator so that a new run can cancel the previous one first.
     */
    AbandonableAnimator fadeAnimator = AbandonableAnimator.create(0f,1f);

    /**
     * Stores the media, callback and manager, then adds the fragment into MainActivity's top
     * layout with the enter and exit animations. If MainActivity or its top layout is missing, it
     * returns before storing anything.
     */
    public void show(FragmentManager fragmentManager,String videoSrc,
                     List<MediaBean> mediaList,
                     AlertDialogHelper.MediaSelectCallback callback) {

        Logger2.i("wjw02","SelectResScaleFragment-show-01->");
        if(MainActivity.instance == null)
            return;
        if(MainActivity.instance.topLayout == null)
            return;
        this.containerId = MainActivity.instance.topLayout.getId();
        this.mediaList = mediaList;
        this.mediaSelectCallback = callback;
        this.fragmentManager = fragmentManager;

        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_edit_bottom_enter,R.anim.dialog_edit_bottom_exit);

        // A fragment hidden by dismiss() is shown again and its view set up anew for the new
        // media, the old ratio row, box ratio and key handler taken off first; otherwise it is
        // added into the top layout.
        if (isAdded()) {
            ft.show(this);
            scaleOptions.clear();
            if (scaleScrollView != null) {
                bottomLayout.removeView(scaleScrollView);
                editLayoutParams.dimensionRatio = null;
            }
            EditFragment.removeOnKeyDownListener(this);
            // getView() is the view inflated on the first add; it is reused rather than inflated
            // again.
            onViewCreated(getView(), null);
        } else {
            ft.add(containerId, this);
        }
        ft.commitAllowingStateLoss();

    }

    /**
     * Builds a horizontally scrolling row, pinned to the bottom of container, centred and
     * scaleBottomMargin above the edge, holding one inflated item per option in list order.
     */
    private void initScaleView(ViewGroup container) {
        scaleScrollView = new HorizontalScrollView(container.getContext());
        scaleScrollView.setVerticalScrollBarEnabled(false);
        scaleScrollView.setHorizontalScrollBarEnabled(false);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, scaleRowHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = scaleBottomMargin;
        scaleScrollView.setLayoutParams(layoutParams);
        LinearLayout linearLayout = new LinearLayout(container.getContext());
        scaleScrollView.addView(linearLayout);
        container.addView(scaleScrollView);
        // The LinearLayout only has params after addView gives it default ones, so they are
        // changed after it is added.
        linearLayout.getLayoutParams().width =  ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayout.getLayoutParams().height =  ViewGroup.LayoutParams.MATCH_PARENT;
        for (int i = 0; i < scaleOptions.size(); i++) {
            final ScaleOption hScaleBean = scaleOptions.get(i);
            final View itemView = View.inflate(container.getContext(), R.layout.item_split_scale, null);
            // Each option records its index and its views; the tags set below let a click handler
            // get the option back from any of them.
            hScaleBean.a = i;
            linearLayout.addView(itemView);
            hScaleBean.g = itemView.findViewById(R.id.type_out);
            hScaleBean.h = itemView.findViewById(R.id.type);

            LinearLayout.LayoutParams ZtopLayoutParams = (LinearLayout.LayoutParams)itemView.getLayoutParams();
            ZtopLayoutParams.width = hScaleBean.b;
            ZtopLayoutParams.height = hScaleBean.c;
            ZtopLayoutParams.leftMargin = itemLeftMargin;

            // Only the last item gets a right margin, leaving iconSize of space at the end of the
            // row.
            if (i == scaleOptions.size() - 1) {

                ZtopLayoutParams.rightMargin = iconSize;
            }

            Logger2.i("wjw02","SelectResScaleFragment-initScaleView-onClick-hScaleBean.w_out->"+hScaleBean.b);
            hScaleBean.g.getLayoutParams().width = hScaleBean.d;
            hScaleBean.g.getLayoutParams().height = hScaleBean.e;
            hScaleBean.h.setText(hScaleBean.f);//设置内部内容
            hScaleBean.h.setTextColor(0xffffffff);
            hScaleBean.h.setAlpha(0.5f);
            // Both backgrounds are built once per option; selectScale switches g between them
            // instead of creating new drawables.
            hScaleBean.i = Tools.createRoundDrawable(0x14ffffff, 0);
            hScaleBean.j = Tools.createRoundDrawable(0x14ffffff, 0, tinyPadding, 0xfffa323c);
            hScaleBean.g.setBackground(hScaleBean.i);

            // 9:16 always gets its icon above the text, with smaller padding when isOverSea() is
            // true; 1:1 and 16:9 get theirs only in that case.
            if (hScaleBean.f.equals("9:16")) {
                tiktokIcon.setBounds(0, 0, iconSize, iconSize);
                if (MediaApplication.isOverSea()) {
                    hScaleBean.h.setCompoundDrawablePadding(tinyPadding);
                } else {
                    hScaleBean.h.setCompoundDrawablePadding(smallPadding);
                }

                hScaleBean.h.setCompoundDrawables(null, tiktokIcon, null, null);
            }
            if( MediaApplication.isOverSea()){
                if (hScaleBean.f.equals("1:1")) {
                    square1Icon.setBounds(0, 0, iconSize, iconSize);
                    hScaleBean.h.setCompoundDrawablePadding(tinyPadding);
                    hScaleBean.h.setCompoundDrawables(null, square1Icon, null, null);
                }
                if (hScaleBean.f.equals("16:9")) {
                    wide16Icon.setBounds(0, 0, iconSize, iconSize);
                    hScaleBean.h.setCompoundDrawablePadding(tinyPadding);
                    hScaleBean.h.setCompoundDrawables(null, wide16Icon, null, null);
                }
            }

            hScaleBean.h.setTag(hScaleBean);
            hScaleBean.g.setTag(hScaleBean);
            itemView.setTag(hScaleBean);
            hScaleBean.g.setOnClickListener(new ScaleTagClickListener(this));
        }
    }

    /**
     * Selects the first option whose label equals label; when none matches, nothing is selected.
     */
    private void selectRatioLabel(String label) {
        for (ScaleOption scaleOption : scaleOptions) {
            if (scaleOption.f.equals(label)) {
                selectScale(scaleOption);
                break;
            }
        }
    }

    /**
     * Posts a scroll to the target on the handler, gives its frame the selected background and its
     * text full opacity while the others get the plain background at half opacity, then resizes
     * the preview box and enables confirm.
     */
    void selectScale(ScaleOption targetOption) {


        selectedOption = targetOption;

        handler.post(new ScrollToEdgeRunnable(SelectResScaleFragment.this,targetOption));
        for (ScaleOption option : scaleOptions) {
            if (option == targetOption) {
                option.g.setBackground(option.j);
                option.h.setAlpha(1);
            } else {
                option.g.setBackground(option.i);
                option.h.setAlpha(0.5f);
            }
        }

        selectedOption = targetOption;
        // The output size doubles as the ConstraintLayout "W:H" ratio for the preview box.
        editLayoutParams.dimensionRatio = targetOption.k + ":" + targetOption.l;
        // For a 1080x1920 first item, the default option holds 720 and 1280, so the box becomes
        // 720:1280; requestLayout applies the new ratio.
        editContainer.requestLayout();
        confirmButton.setAlpha(1f);
        confirmButton.setEnabled(true);

    }

    /**
     * Bound to the looper of the thread that constructs the fragment; DismissTask and
     * ScrollToEdgeRunnable are posted to it.
     */
    private Handler handler = new Handler(Looper.myLooper());
}
